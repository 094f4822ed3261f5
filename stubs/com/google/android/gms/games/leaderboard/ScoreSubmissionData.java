package com.google.android.gms.games.leaderboard;

// Stand-in for the data of a submitted Play Games score; handed along, no member is used here.
public class ScoreSubmissionData {
}
