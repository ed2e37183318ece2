package com.marcinmoskala.arcseekbar;

/** Stand-in for the arc seek bar library's progress listener, under the name the editor calls. */
public interface b_2 {
    void a(int progress);
}
