package server;

/** Handlers of the stand-in server: see NsbServer. */
class ImApi {
    static void register(NsbServer s) {
    }
}
