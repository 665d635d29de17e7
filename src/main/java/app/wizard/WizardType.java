package app.wizard;

/** The kinds of wizard: MIGRATION moves the landscapes the user made out of the shared folder. */
public enum WizardType {
    MIGRATION
}
