/*
 * Downloads an image on an AsyncTask, shows it in the given ImageView, then stores it in the local
 * and memory caches passed to the constructor. The background step tags the view with its URL, and
 * the UI step shows the result only if the tag still matches. A recycled list row that was
 * reassigned to another URL is therefore not overwritten, and the stale image is not cached.
 */
package com.alvovik.account.base.cache.cachedimgs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 类功能说明 网络缓存
 */
public class NetCacheUtils {
	private LocalCacheUtils localCache;
	private MemoryCacheUtils memoryCache;

	public NetCacheUtils(LocalCacheUtils localCache, MemoryCacheUtils memoryCache) {
		this.localCache = localCache;
		this.memoryCache = memoryCache;
	}

	//从网络下图片
	public void getBitmapFromNet(ImageView imageView, String url) {
		//开启异步任务 参数1传入到 dolnbackground  泛型2 可以更新进度
		new ImageLoadTask().execute(imageView, url);
	}

	/**
	 * 加载图片
	 * @param urlString 图片路径
	 */
	private Bitmap downloadBitmap(String urlString) {
		// Returns null on any exception, non-200 status or undecodable data; showBitmap then
		// leaves the view unchanged.
		Bitmap bitmap = null;
		HttpURLConnection con = null;
		try {
			URL url = new URL(urlString);
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(5 * 1000);
			con.setReadTimeout(5 * 1000);
			con.setRequestMethod("GET");
			con.connect();
			int responseCode = con.getResponseCode();
			if (responseCode == 200) {
				InputStream inputStream = con.getInputStream();
				//对图片进行压缩
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Sampling by 2 halves each side and RGB_565 uses 2 bytes per pixel, so an 800x600
				// image decodes to 400x300 at 240,000 bytes instead of 1,920,000 at full size in
				// ARGB_8888.
				options.inSampleSize = 2; //载入图片缩小一般
				options.inPreferredConfig = Bitmap.Config.RGB_565; //设置编码类型
				//解码对象, 解码的配置信息
				bitmap = BitmapFactory.decodeStream(inputStream, null, options);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return bitmap;
	}


	/**
	 *  加载图片的时候, 传入ImageView, Url
	 */
	class ImageLoadTask extends AsyncTask {
		private ImageView imageView;
		private String url;

		//后台加载图片
		@Override
		protected Object doInBackground(Object[] params) {
			return loadBitmap(params);
		}

		//UI更新控制
		@Override
		protected void onPostExecute(Object result) {
			showBitmap((Bitmap) result);
		}

		//进度更新操作
		@Override
		protected void onProgressUpdate(Object[] values) {
			handleProgress((Void[]) values);
		}

		/**
		 * params must be the ImageView followed by the URL string, the order getBitmapFromNet
		 * passes them in.
		 */
		protected Bitmap loadBitmap(Object... params) {
			//图片加载业务
			imageView = (ImageView) params[0];
			url = (String) params[1];
			//给imageView设置一个唯一标示 绑定url
			imageView.setTag(url);
			return downloadBitmap(url);
		}

		protected void handleProgress(Void... values) {
			//进度更新
			super.onProgressUpdate(values);
		}

		protected void showBitmap(Bitmap bitmap) {
			//结果更新, 更新UI界面
			if (bitmap != null) {
				//判断从网上加载回来的图片和imageView存在的地址是否一样, 一样在进行赋值, 防止listview复用式加载非当前条目的图片
				String tag = (String) imageView.getTag();
				if (url.equals(tag)) {
					imageView.setImageBitmap(bitmap);
					//缓存图片到本地的文件夹
					NetCacheUtils.this.localCache.setBitmapToLocal(url, bitmap);
					//缓存图片到内存中
					NetCacheUtils.this.memoryCache.setBitmapToMemory(url, bitmap);
					System.out.println("从网络缓存读取图片啦...");
				}
			}
		}
	}
}
