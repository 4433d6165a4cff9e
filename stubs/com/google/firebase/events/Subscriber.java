// Stand-in for Firebase's event Subscriber (not served): only the type the app casts to.
package com.google.firebase.events;

public interface Subscriber {
}
