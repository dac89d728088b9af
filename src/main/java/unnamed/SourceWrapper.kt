/*
 * Abstract JobNode base bound to a Job2 subtype, adding no members.
 */
package unnamed

abstract class SourceWrapper<J : Job2>(job: J) : JobNode<J>(job) {
}
