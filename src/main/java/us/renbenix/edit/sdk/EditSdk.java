package us.renbenix.edit.sdk;

import android.app.Application;

import com.nostra13.universalimageloader.a.a.b.c;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class EditSdk {
	public static void init(Application context) {
		// Tasks run LIFO, so the images most recently asked for load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).a(
				3).a().a(
						new c()).tasksProcessingOrder(QueueProcessingType.LIFO).b().build();
		ImageLoader.getInstance().init(config);
	}
}
