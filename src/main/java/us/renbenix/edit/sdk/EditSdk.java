/*
 * Configures the shared Universal Image Loader from an Application: thread priority 3, one cached
 * size per image in memory, MD5-hashed disk cache file names, newest-first task order and debug
 * logging.
 */
package us.renbenix.edit.sdk;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class EditSdk {
	public static void init(Application context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(
				3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(
						new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		// getInstance returns one shared loader, so this configuration governs later callers such
		// as PGEditActivity.
		ImageLoader.getInstance().init(config);
	}
}
