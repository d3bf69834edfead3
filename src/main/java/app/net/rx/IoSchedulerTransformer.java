package app.net.rx;

import c.a.d_2;
import c.a.e_2;
import c.a.f_2;

/**
 * Rx Transformer for switch thread.
 *
 */
public final class IoSchedulerTransformer implements f_2 {

    /**
     * Shared stateless instance; the transformer holds no fields.
     */
    public static final IoSchedulerTransformer INSTANCE = new IoSchedulerTransformer();

    @Override
    public e_2 a(d_2 upstream) {
        // The upstream is switched to one scheduler and results are delivered on another.
        return upstream.d(c.a.q.a_2.a).a(c.a.j.a.a_2.a());
    }
}
