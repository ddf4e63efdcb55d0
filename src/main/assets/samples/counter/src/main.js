import { setupCounter } from './counter.js'

setupCounter(document.getElementById('counter'))
