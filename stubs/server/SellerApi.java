package server;

/** Handlers of the stand-in server: see NsbServer. */
class SellerApi {
    static void register(NsbServer s) {
    }
}
