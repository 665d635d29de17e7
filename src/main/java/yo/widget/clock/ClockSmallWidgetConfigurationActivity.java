package yo.widget.clock;

/** The small clock widget's configuration screen (the same choices as the clock's). */
public class ClockSmallWidgetConfigurationActivity extends ClockWidgetConfigurationActivity {
}
