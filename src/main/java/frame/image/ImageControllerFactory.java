/*
 * Sets up Fresco's pipeline and builds controllers for drawee views. The config enables
 * downsampling, which lets the ResizeOptions set by create shrink images while decoding.
 */
package frame.image;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco 的配置和按显示大小解码的图片控制器
 */
public class ImageControllerFactory {

	/**
	 * 图片管线的配置：按请求的大小缩小解码
	 */
	public static ImagePipelineConfig create(Context context) {
		return ImagePipelineConfig.newBuilder(context).setDownsampleEnabled(true).build();
	}

	/**
	 * 把 uri 的图片按 width x height 解码后显示在 view 上的控制器
	 */
	public static DraweeController create(SimpleDraweeView view, Uri uri, int width, int height) {
		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
		// Resize options are set only when both sides are positive; otherwise the image is
		// requested at full size.
		if (width > 0 && height > 0) {
			builder.setResizeOptions(new ResizeOptions(width, height));
		}
		ImageRequest request = builder.build();
		// Passing the view's current controller lets Fresco reuse it rather than build everything
		// anew.
		return Fresco.newDraweeControllerBuilder().setImageRequest(request)
				.setOldController(view.getController()).build();
	}

	public static DraweeController buildController(SimpleDraweeView view, Uri uri, int width, int height) {
		return create(view, uri, width, height);
	}
}
