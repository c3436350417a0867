// Stand-in for the platform's marker of API records.
package circlet.platform.api.serialization

annotation class ApiSerializable
