/*
 * Bundles a news controller and a home controller. The instance initializer creates newsController
 * before the constructor body creates homeController from the context.
 */
package pebble.apps.pebbleapps.data;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class CacheController {

	public CacheController(Context context) {
		this.homeController = new HomeController(context);
	}

	@Expose
	public NewsController newsController;

	@Expose
	public HomeController homeController;

	{
		newsController = new NewsController();
	}
}
