package com.tz.nsb.view.gridpasswordview;

/**
 * Package-private contract for the grid password widget. Its change listener type is nested in
 * GridPasswordView, so implementations depend on that class. setPasswordVisibility sets the state
 * directly; togglePasswordVisibility flips the current one.
 */
interface PasswordView {

    /**
     * clear passwords
     */
    void clearPassword();

    /**
     * set password
     * @param psw password
     */
    void setPassword(String psw);

    /**
     * get password string
     * @return password which had be inputted
     */
    String getPassWord();

    /**
     * set function object of password change listener.
     * @param listener function object of password change listener.
     */
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);

    /**
     * set type of password
     * @param passwordType type of password
     * @see PasswordType
     */
    void setPasswordType(PasswordType passwordType);

    /**
     * set whether password change to text visible
     * @param isVisible whether password visible
     */
    void setPasswordVisibility(boolean isVisible);

    /**
     * change whether current password visible
     */
    void togglePasswordVisibility();
}
