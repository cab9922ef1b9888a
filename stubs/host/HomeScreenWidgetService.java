// Stand-in for the home screen's widget service, which the host here does not have.
// The host puts it in AppWidgetManager's mService, so that an update by provider reaches every placed widget.
package host;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import com.android.internal.appwidget.IAppWidgetService;

public class HomeScreenWidgetService extends IAppWidgetService.Default {

	private final AppWidgetManager appWidgetManager;

	public HomeScreenWidgetService(AppWidgetManager appWidgetManager) {
		this.appWidgetManager = appWidgetManager;
	}

	@Override
	public void updateAppWidgetProvider(ComponentName provider, RemoteViews views) {
		appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(provider), views);
	}
}
