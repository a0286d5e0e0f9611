package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import sanatan.tamil.calendar.R;

/**
 * The configuration screen for the DateTithiWidget AppWidget.
 */
public class WidgetConfigActivity extends BaseActivity {


    /**
     * Stays invalid until onCreate reads EXTRA_APPWIDGET_ID.
     */
    private static final int DEFAULT_WIDGET_ID =
            AppWidgetManager.INVALID_APPWIDGET_ID;

    public int widgetId = DEFAULT_WIDGET_ID;
    public EditText textInput;
    /**
     * Saves the text under "appwidget_" plus the id, for example "appwidget_7", in the same file
     * onCreate reads.
     */
    public View.OnClickListener addButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final Context context = WidgetConfigActivity.this;

            // Get widget text string and store it for this widget.
            final String widgetText = textInput.getText().toString();
            final SharedPreferences.Editor prefs = context.getSharedPreferences(
                    "com.sanatan.lanvomex.activity.DateTithiWidget", MODE_PRIVATE).edit();
            prefs.putString("appwidget_" + widgetId, widgetText);
            // apply writes to disk in the background; the new value is readable at once.
            prefs.apply();

            final AppWidgetManager appWidgetManager =
                    AppWidgetManager.getInstance(context);
            // The host sends no update for a widget with a configuration screen, so it is filled here.
            new DateTithiWidgetProvider2().onUpdate(context, appWidgetManager, new int[] {widgetId});

            // Make sure we pass back the original appWidgetId.
            final Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // RESULT_OK with the id replaces the CANCELED result set in onCreate and confirms the
            // placement.
            setResult(RESULT_OK, resultValue);
            finish();
        }
    };

    public WidgetConfigActivity() {
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.date_tithi_widget_configure);

        textInput = findViewById(R.id.appwidget_text);
        findViewById(R.id.add_button)
                .setOnClickListener(addButtonListener);

        // Find the widget id from the intent.
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        // Without extras, widgetId stays invalid and the check below finishes the activity.
        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If they gave us an intent without the widget id, just bail.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            // Returning skips filling the text field for an invalid id.
            return;
        }

        final Context context = WidgetConfigActivity.this;
        // The file name must match the one addButtonListener writes to.
        String widgetText = context.getSharedPreferences("com.sanatan.lanvomex.activity.DateTithiWidget", MODE_PRIVATE)
                .getString("appwidget_" + widgetId, null);
        if (widgetText == null) {
            // Used when this widget has no saved text yet.
            widgetText = context.getString(R.string.appwidget_text);
        }
        textInput.setText(widgetText);
    }
}
