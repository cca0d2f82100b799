/*
 * Stand-in for the estate backend (test side): the assets area's funCodes.
 */
package stubserver;

public class AssetsApi {

	static void register(final StubServer s) {
		s.store.load("seed-assets.json");
	}
}
