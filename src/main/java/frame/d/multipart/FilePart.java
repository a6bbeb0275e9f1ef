package frame.d.multipart;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringLookup;

import org.apache.commons.httpclient.a.a.a;

import java.io.File;
import java.io.FileNotFoundException;

public class FilePart extends a {

	
	String contentType = StringLookup.lookup("");

	public FilePart(String name, File f, String contentType) throws FileNotFoundException {
		
		super(name, f);
		
		if(TextUtils.isEmpty(contentType))
			contentType = StringLookup.lookup("");
		
		this.contentType = contentType;
		
		this.d(contentType);
		
	}
	

	@Override
	public String a() {

		return contentType;
		
	}
	
}
