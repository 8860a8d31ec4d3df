// Stand-in for Facebook Audience Network's Ad: the type every ad has; callers only compare it.
package com.facebook.ads;

public interface Ad {
}
