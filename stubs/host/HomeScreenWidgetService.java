// Stand-in for the home screen's widget service, which the host here does not have.
// The host puts it in AppWidgetManager's mService. Like the home screen, it holds each widget's views and adds a
// partial update's settings to them, so a widget rebuilt from what it holds shows them all.
package host;

import android.appwidget.AppWidgetManager;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.android.internal.appwidget.IAppWidgetService;

public class HomeScreenWidgetService extends IAppWidgetService.Default {

	private final AppWidgetManager appWidgetManager;
	private final SparseArray<RemoteViews> heldViews = new SparseArray<>();

	public HomeScreenWidgetService(AppWidgetManager appWidgetManager) {
		this.appWidgetManager = appWidgetManager;
	}

	@Override
	public void partiallyUpdateAppWidgetIds(String callingPackage, int[] appWidgetIds, RemoteViews views) {
		for (int appWidgetId : appWidgetIds) {
			RemoteViews held = heldViews.get(appWidgetId);
			if (held == null) {
				heldViews.put(appWidgetId, held = views.clone());
			} else {
				held.mergeRemoteViews(views);
			}
			appWidgetManager.updateAppWidget(appWidgetId, held);
		}
	}
}
