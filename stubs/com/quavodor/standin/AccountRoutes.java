// Stand-in for the app's backend server: the profile, friends, help, school and place, purchase and offline product requests, each in the shape that the app's parser for it reads.
package com.quavodor.standin;

class AccountRoutes {

    static void register(final StandInServer s) {
    }
}
