package dragonBones;

/**
 * Stand-in for the armature factories of a set of actors (their skeleton data): nothing is loaded
 * here, the actors' bodies make their armatures themselves (see Armature).
 */
public class ArmatureFactoryCollection {
}
