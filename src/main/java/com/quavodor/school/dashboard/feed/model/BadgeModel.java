/*
 * Builds a badge summary line for a user by summing getTotalBadgePoints over every entry in the
 * user's BadgeDetail map.
 */
package com.quavodor.school.dashboard.feed.model;

import java.util.Iterator;
import java.util.Map;

public class BadgeModel {


    public String getBadgesTextDesp(UserDetail userDetail){
        // Returns null for a null user, so callers must handle null.
        String desp = null;
        if(userDetail != null){
            // With a sum of 7 the text is the user's name followed by " has earned 7 badges ",
            // trailing space included.
            desp = userDetail.getName() + " has earned " +  getNoOfBadgesEarned(userDetail) + " badges " ;
        }
        return desp;
    }

    public int getNoOfBadgesEarned(UserDetail userDetail){
        int points = 0;
        // userDetail must be non-null here; a missing BadgeDetail yields 0.
        BadgeDetail badgesDetail = userDetail.getBadgeDetails();
        if(badgesDetail != null){
            Map badgePointsMap = badgesDetail.getBadgePointsMap();

            points = iterateBadgesPointMap(badgePointsMap);
        }
        return points;
    }

    public int iterateBadgesPointMap(Map badgePointsMap){
        int points = 0;
        // A null or empty map gives 0, and null values are skipped. Two entries totalling 3 and 4
        // give 7.
        if(badgePointsMap != null && badgePointsMap.size() > 0){

            Iterator it = badgePointsMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry keyValPair = (Map.Entry)it.next();
                BadgePoints badgePoints = (BadgePoints)keyValPair.getValue();
                if(badgePoints != null){
                    points += badgePoints.getTotalBadgePoints();
                }
            }
        }
        return points;
    }

}
