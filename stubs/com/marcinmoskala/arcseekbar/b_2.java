/* Stand-in for the arc seek bar library's progress listener, under the name the editor calls. */
package com.marcinmoskala.arcseekbar;

public interface b_2 {
    void a(int progress);
}
