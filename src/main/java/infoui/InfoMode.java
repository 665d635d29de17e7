package infoui;

/** How the landscape card screen opens: DEFAULT shows the landscape's info with its comments. */
public enum InfoMode {
    DEFAULT
}
