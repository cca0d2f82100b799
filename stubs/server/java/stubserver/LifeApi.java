/*
 * Stand-in for the estate backend (test side): the life area's funCodes.
 */
package stubserver;

public class LifeApi {

	static void register(final StubServer s) {
	}
}
