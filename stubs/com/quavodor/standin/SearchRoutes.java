// Stand-in for the app's backend server: the content search requests, each in the shape that the app's parser for it reads.
package com.quavodor.standin;

class SearchRoutes {

    static void register(final StandInServer s) {
    }
}
