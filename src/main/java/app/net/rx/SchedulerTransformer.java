package app.net.rx;

import c.a.d_2;
import c.a.e_2;
import c.a.f_2;

/**
 * Rx Transformer for switch thread.
 *
 */
public final class SchedulerTransformer implements f_2 {

    /**
     * Shared stateless instance; the transformer holds no fields.
     */
    public static final SchedulerTransformer INSTANCE = new SchedulerTransformer();

    @Override
    public e_2 a(d_2 upstream) {
        // Same scheduler switch as IoSchedulerTransformer.
        return upstream.d(c.a.q.a_2.a).a(c.a.j.a.a_2.a());
    }
}
