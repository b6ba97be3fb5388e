package server;

/** Handlers of the stand-in server: see NsbServer. */
class BrowseApi {
    static void register(NsbServer s) {
    }
}
