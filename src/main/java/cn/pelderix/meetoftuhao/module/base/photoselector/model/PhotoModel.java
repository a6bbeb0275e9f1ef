/*
 * Holds one image's file path and its selection flag, and is Serializable so it can be carried in
 * a Bundle. Equality and hashing use the path alone, so two models with the same path match in
 * lists and sets whatever their flags.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.model;

import cn.pelderix.meetoftuhao.StringLookup;

import java.io.Serializable;

public class PhotoModel implements Serializable {
    private static final long serialVersionUID = 1;

    private String path;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
    	// Prints the new flag and the path to standard output before storing the flag.
    	System.out.println(StringLookup.lookup("")+selected+StringLookup.lookup("")+path);
        this.selected = selected;
    }
    
    @Override
    public int hashCode() {
    	final int prime = 31;
        int result = 1;
        // A null path hashes to 31 (31 * 1 + 0), which agrees with equals, where two null paths
        // are equal.
        result = prime * result + ((path == null) ? 0 : path.hashCode());
        return result;
    }
    
    
    @Override
    public boolean equals(Object obj) {
    	boolean flag = true;
    	if (this != obj) {
            if (obj == null) 
                flag = false;
            else if (!(obj instanceof PhotoModel))
            	flag = false;
            else {
            	PhotoModel other = (PhotoModel) obj;
                if (path == null) {
                    if (other.path != null) 
                        flag = false;
                } else if (!path.equals(other.path))
                	flag = false;
            }
        }
        return flag;
    }
}
