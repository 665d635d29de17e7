/*
 * Event of type wigetMomentChange that carries a widget id and the Moment associated with it.
 */
package app.host;

import rs.lib.mp.time.Moment;

public class MomentChangeEvent extends rs.lib.mp.event.Event {

    public String widgetId;
    public Moment moment;

    public MomentChangeEvent(String widgetId, Moment moment) {
        super("wigetMomentChange");
        this.widgetId = widgetId;
        this.moment = moment;
    }
}
