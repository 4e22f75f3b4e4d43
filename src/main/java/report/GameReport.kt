package report

/**
 * Receiver of the game media service's reports, handed in by the app.
 */
interface GameReport
