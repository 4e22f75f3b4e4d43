package reissue

/**
 * One entry of a reissued report.
 */
class ReissueItem
