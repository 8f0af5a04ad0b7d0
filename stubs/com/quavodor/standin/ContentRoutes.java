// Stand-in for the app's backend server: the study content, video, solution, test and download requests, each in the shape that the app's parser for it reads.
package com.quavodor.standin;

class ContentRoutes {

    static void register(final StandInServer s) {
    }
}
