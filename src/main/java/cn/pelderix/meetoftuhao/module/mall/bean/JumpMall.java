/*
 * A serializable mall target saved by the category, brand and special adapters: jumpType 1, 2 or 3
 * respectively, with a title and the id in jumpValue.
 */
package cn.pelderix.meetoftuhao.module.mall.bean;

import java.io.Serializable;

public class JumpMall implements Serializable {
    private static final long serialVersionUID = 1L;

    public int jumpType;
    public String title;
    public Long jumpValue;

    public JumpMall(int jumpType, String title, Long jumpValue) {
        this.jumpType = jumpType;
        this.title = title;
        this.jumpValue = jumpValue;
    }
}
