// Stand-in for the app's backend server: the feed, notice board and search requests, each in the shape that the app's parser for it reads.
package com.quavodor.standin;

class FeedRoutes {

    static void register(final StandInServer s) {
    }
}
