package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Privileges implements Serializable {
    private static final long serialVersionUID = 1L;

    private String icon;
    private ArrayList<String> items;
    private String title;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
