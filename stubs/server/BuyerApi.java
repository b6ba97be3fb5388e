package server;

/** Handlers of the stand-in server: see NsbServer. */
class BuyerApi {
    static void register(NsbServer s) {
    }
}
