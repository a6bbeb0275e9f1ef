/*
 * Wraps the commons-httpclient file part so the content type given to the constructor, or a
 * looked-up default when it is empty, is kept in a field and returned by getContentType.
 */
package frame.d.multipart;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringLookup;


import java.io.File;
import java.io.FileNotFoundException;

public class FilePart extends org.apache.commons.httpclient.methods.multipart.FilePart {

	
	String contentType = StringLookup.lookup("");

	public FilePart(String name, File f, String contentType) throws FileNotFoundException {
		
		super(name, f);
		
		// A null or empty argument falls back to the looked-up default, and the reassigned
		// parameter goes to both the field and the parent.
		if(TextUtils.isEmpty(contentType))
			contentType = StringLookup.lookup("");
		
		this.contentType = contentType;
		
		this.setContentType(contentType);
		
	}
	

	@Override
	public String getContentType() {

		return contentType;
		
	}
	
}
