/*
 * One child entry under a PayGroup, identified only by its int type.
 */
package cn.pelderix.meetoftuhao.module.pay.model;

public class PayChild {
    public int type;

    public PayChild(int type) {
        this.type = type;
    }
}
