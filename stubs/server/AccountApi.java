package server;

/** Handlers of the stand-in server: see NsbServer. */
class AccountApi {
    static void register(NsbServer s) {
    }
}
