/*
 * A payment channel group holding a type, channel key, title, icon resource and tips, plus an
 * ordered list of PayChild entries. Entries are appended with addChild, which returns the group so
 * calls can be chained.
 */
package cn.pelderix.meetoftuhao.module.pay.model;

import java.util.ArrayList;
import java.util.List;

public class PayGroup {
    public int type;
    public String title;
    public String channelKey;
    public int iconRes;
    public String tips;
    /**
     * Created empty with each group, so children is never null and addChild works right after
     * construction.
     */
    public List<PayChild> children = new ArrayList<PayChild>();

    public PayGroup(int type, String channelKey, int iconRes, String tips) {
        this.type = type;
        this.title = channelKey;
        this.channelKey = channelKey;
        this.iconRes = iconRes;
        this.tips = tips;
    }

    public PayGroup addChild(PayChild child) {
        children.add(child);
        return this;
    }
}
