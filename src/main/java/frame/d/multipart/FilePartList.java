package frame.d.multipart;

import cn.pelderix.meetoftuhao.StringLookup;

import org.apache.commons.httpclient.a.a.d;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class FilePartList {
	
	private ArrayList<d> parts = new ArrayList<d>();
	
	public void addFilePart(String name, File f) throws FileNotFoundException {
		
		FilePart part = new FilePart(name, f, StringLookup.lookup(""));
		parts.add(part);
		
	}
	
	public static d createFilePart(String name, File f, String contentType) throws FileNotFoundException {
		
		return new FilePart(name, f, contentType);
		
	}

	public List<d> getParts() {
		return parts;
	}
	
}
