// Stand-in for the platform's right to create workspaces.
package circlet.common.permissions

object CreateFleetWorkspaces
