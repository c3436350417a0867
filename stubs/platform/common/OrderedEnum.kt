// Stand-in for the platform's OrderedEnum: an enum whose values carry their order.
package platform.common

interface OrderedEnum {
    val orderNumber: Int
}
