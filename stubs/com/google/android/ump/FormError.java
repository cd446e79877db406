// Stand-in for the User Messaging Platform (consent): an error of a consent form.
package com.google.android.ump;

public class FormError {
}
