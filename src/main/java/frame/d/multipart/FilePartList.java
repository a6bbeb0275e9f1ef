/*
 * Builds FilePart objects for multipart uploads: addFilePart creates one with a looked-up content
 * type and appends it to an in-memory list, while createFilePart builds one with the given type
 * and keeps nothing.
 */
package frame.d.multipart;

import cn.pelderix.meetoftuhao.StringLookup;

import org.apache.commons.httpclient.methods.multipart.Part;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class FilePartList {
	
	private ArrayList<Part> parts = new ArrayList<Part>();
	
	public void addFilePart(String name, File f) throws FileNotFoundException {
		
		FilePart part = new FilePart(name, f, StringLookup.lookup(""));
		parts.add(part);
		
	}
	
	public static Part createFilePart(String name, File f, String contentType) throws FileNotFoundException {
		
		return new FilePart(name, f, contentType);
		
	}

	public List<Part> getParts() {
		// Returns the stored list itself, so changes made by the caller change the parts this
		// object holds.
		return parts;
	}
	
}
