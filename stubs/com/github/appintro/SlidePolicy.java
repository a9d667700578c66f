// Stand-in for AppIntro's SlidePolicy: a slide that may keep the user from moving on to the next
// one. AppIntro2 asks isPolicyRespected() before leaving the slide forwards and calls
// onUserIllegallyRequestedNextPage() when it is not.
package com.github.appintro;

public interface SlidePolicy {

    boolean isPolicyRespected();

    void onUserIllegallyRequestedNextPage();
}
