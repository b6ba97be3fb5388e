package server;

/** Handlers of the stand-in server: see NsbServer. */
class FinanceApi {
    static void register(NsbServer s) {
    }
}
