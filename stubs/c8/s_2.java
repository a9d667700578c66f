// Stand-in for Google datatransport's TransportFactory implementation (shrunk to c8.s_2):
// a(name, encoding, transformer) gives the transport of the named destination, whose u(event,
// callback) schedules an event. Datatransport is not on the class path: the stand-in drops every
// event and tells the callback it was handled.
package c8;

import z7.a_2;
import z7.b_2;
import z7.e_2;

public class s_2 implements e_2 {

    /** Told when an event has been scheduled, with the failure or null. */
    public interface ScheduleCallback {
        void onSchedule(Exception failure);
    }

    /** The transport of one destination. */
    public static final class Transport {
        public final String name;
        public final b_2 encoding;
        public final Object transformer;

        Transport(String name, b_2 encoding, Object transformer) {
            this.name = name;
            this.encoding = encoding;
            this.transformer = transformer;
        }

        /** Drops the event (nothing leaves the app) and reports it handled. */
        public void u(a_2 event, ScheduleCallback callback) {
            callback.onSchedule(null);
        }
    }

    public Transport a(String name, b_2 encoding, Object transformer) {
        return new Transport(name, encoding, transformer);
    }
}
