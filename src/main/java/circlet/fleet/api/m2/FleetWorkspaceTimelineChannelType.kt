/*
 * Type that the workspace timeline channel info returns from channelType().
 */
package circlet.fleet.api.m2

import circlet.client.api.ChannelType

class FleetWorkspaceTimelineChannelType : ChannelType
