/*
 * Backend stand-in, favourites (shoucang): the endpoints of this area of the app, answered from the
 * StubServer's in-memory tables.
 */
package com.sytanor.mtpatent.server;

class FavouriteApi {
	static void register(StubServer s) {
	}
}
