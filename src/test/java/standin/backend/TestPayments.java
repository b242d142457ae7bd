package standin.backend;

/**
 * The one way an order becomes paid: test code stands in for the payment provider's confirmation.
 * The backend stand-in itself never confirms a payment.
 */
public final class TestPayments {
    private TestPayments() {
    }

    /** Marks an unpaid order paid, extends its user's VIP and pushes the change as the server would. */
    public static boolean markOrderPaid(BackendServer server, String orderNo) {
        synchronized (server) {
            Db db = server.db;
            Db.Order o = db.orders.get(orderNo);
            if (o == null || !"unpaid".equals(o.state)) return false;
            o.state = "paid";
            Db.User u = db.users.get(o.userId);
            if (u != null) {
                long now = System.currentTimeMillis();
                long from = u.isVip() ? u.vipEnd : now;
                if (!u.isVip()) u.vipStart = now;
                u.vipLevel = Math.max(1, u.vipLevel);
                u.vipEnd = from + o.typeDays * 24L * 3600 * 1000;
                Pushes.system(db, null, u, Pushes.CAN_CHAT_LIST, Api.o("type", Pushes.CAN_CHAT_LIST));
            }
            return true;
        }
    }
}
